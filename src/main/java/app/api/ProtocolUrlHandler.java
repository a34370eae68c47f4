/*
 * Opens, stores and parses protocol URLs; parseProtocolUrl is the only method here that returns a
 * value, a String.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface ProtocolUrlHandler {
    void openProtocolUrl(String url, String name, boolean isImg);
    void saveProtocolUrls(List<ProtocolUrlB> listPt);
    void openProtocolUrlWithFlags(String url, String name, boolean isImg, boolean isExecutable);
    String parseProtocolUrl(String protocolUrl);
}
