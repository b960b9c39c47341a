package stubs.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * 替身：宿主（手机）的 SAX 解析器。Android 的 SAXParserFactory 填写 localName，
 * Robolectric 下的 JDK 默认工厂不区分命名空间时 localName 为空。
 * 这里返回 JDK 默认工厂并打开命名空间支持，用 -Djavax.xml.parsers.SAXParserFactory 选中。
 */
public class NamespaceSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory factory;

	public NamespaceSAXParserFactory() {
		try {
			factory = (SAXParserFactory) SAXParserFactory.class.getMethod("newDefaultInstance").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
