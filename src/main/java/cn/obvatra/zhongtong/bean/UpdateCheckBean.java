/*
 * Describes the newest available app build (version code, version name, update log and download
 * URL) and builds itself from XML through parseUpdateXml, the only creator, since the constructor
 * is private. parseUpdateXml reads the first element named root, walks its direct children and
 * copies the text of four known tags into a new bean. toString renders all four values on one
 * line.
 */
package cn.obvatra.zhongtong.bean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A simple bean contains latest apk's verName and verCode, as well as a related download url of course.
 * <p>It also provides a static method to parse an XML stream to an UpdateCheckBean.</p>
 * 
 */
@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection"})
public class UpdateCheckBean {
    // Stays 0 if the XML has no versionCode element.
    private int versionCode;
    private String versionName;
    private String updateLog;
    private String apkUrl;

    private UpdateCheckBean() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    // Builds one line such as "versionCode:12 versionName:1.2 updateLog:... apkUrl:...", printing
    // "null" for any unset string.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("versionCode:").append(getVersionCode())
                .append(" versionName:").append(getVersionName())
                .append(" updateLog:").append(getUpdateLog())
                .append(" apkUrl:").append(getApkUrl());

        return sb.toString();
    }

    /**
     * A common method to parse an XML stream to an UpdateCheckBean.
     *
     * @param inputStream XML input stream
     * @return an UpdateCheckBean include versionCode, versionName, updateLog and apkUrl with the fields, unless something wrong occurs.
     */
    public static UpdateCheckBean parseUpdateXml(InputStream inputStream) {
        // Stays null until a root element is found, so every early exit and parse failure returns
        // null.
        UpdateCheckBean updateCheckBean = null;
        if (inputStream == null) {
            return null;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // reject DOCTYPE declarations so external entities are never resolved; ignored if unsupported
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            InputSource is = new InputSource(inputStream);
            // Tells the parser to decode the byte stream as UTF-8.
            is.setEncoding("UTF-8");
            final Document doc = dbf.newDocumentBuilder().parse(is);
            // getElementsByTagName searches the whole document in order, so the first element
            // named root is used even if it is not the top element.
            final NodeList rootList = doc.getElementsByTagName("root");
            if (null == rootList) {
                return null;
            }
            final Node root = rootList.item(0);
            // item(0) is null when no root element exists, for example a document whose only
            // element is <update>, so the method returns null.
            if (null == root) {
                return null;
            }
            // Only direct children are examined; a versionCode nested deeper under root is
            // ignored.
            NodeList nodeList = root.getChildNodes();
            if (nodeList == null) {
                return null;
            }
            // need to instantiate an UpdateCheckBean here, as the former lines may return null.
            updateCheckBean = new UpdateCheckBean();
            // Unknown tags, text and whitespace nodes are skipped; if a tag repeats, the last one
            // wins because each match overwrites the field.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node n = nodeList.item(i);
                String nodeName = n.getNodeName();
                if ("versionCode".equals(nodeName)) {
                    // Trims first, so " 42 " becomes 42; a non-numeric value throws
                    // NumberFormatException, which is handled below by returning null.
                    updateCheckBean.setVersionCode(Integer.parseInt(n.getTextContent().trim()));
                } else if ("versionName".equals(nodeName)) {
                    // Name, log and URL are kept untrimmed, including any surrounding whitespace
                    // or newlines from the XML layout.
                    updateCheckBean.setVersionName(n.getTextContent());
                } else if ("updateLog".equals(nodeName)) {
                    updateCheckBean.setUpdateLog(n.getTextContent());
                } else if ("apkUrl".equals(nodeName)) {
                    updateCheckBean.setApkUrl(n.getTextContent());
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // These exceptions come only from building the parser and parsing, which finish before
            // the bean is created, so this path returns null.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A bad versionCode discards the whole result, even if other tags were already read.
            return null;
        }

        return updateCheckBean;
    }
}
