/*
 * SAX handler with no overrides, so every callback keeps DefaultHandler's empty behaviour.
 */
package com.jalvaza.androidDrs;

import org.xml.sax.helpers.DefaultHandler;

public class Save_201309_XmlHandler extends DefaultHandler {
}
