/*
 * Wraps one version string; with no annotation, the JSON key is the field name "Version".
 */
package com.garnenia.rightq.server.responses;

import java.io.Serializable;

public class VersionResponse implements Serializable{

    String Version;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
