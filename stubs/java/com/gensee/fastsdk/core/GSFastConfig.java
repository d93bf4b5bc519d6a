// Stand-in for the Gensee fast SDK (com.gensee.fastsdk), not served by any registry: how a live room is
// joined; it only keeps the values.
package com.gensee.fastsdk.core;

public class GSFastConfig {
    private boolean publish;

    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
