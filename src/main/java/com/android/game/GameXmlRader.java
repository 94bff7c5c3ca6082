/*
 * Parses an XML stream into its DOM root element and finds the first descendant element with a
 * given tag name; both return null instead of throwing.
 */
package com.android.game;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class GameXmlRader {
	/**
	 * A null stream, as readRawInpuStream gives for a missing resource, returns null; a parse
	 * error is printed and also returns null.
	 */
	public static final Element Reader(InputStream inStream) {
		if (inStream == null)
			return null;

		// 得到工厂实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element rootElement = null;

		try {
			// 得到DocumentBuilder这个类
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 得到了这个Document
			Document dom = builder.parse(inStream);
			// 得到根元素
			rootElement = dom.getDocumentElement();

			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootElement;
	}

	public static final Element GetElementByName(String cName,
			Element pEles) {
		if (pEles != null) {
			// getElementsByTagName searches all descendants in document order, so the first match
			// at any depth is returned.
			NodeList nameNodes = pEles.getElementsByTagName(cName);
			if (nameNodes.getLength() > 0) {
				return (Element) nameNodes.item(0);
			}
		}
		return null;
	}
}
