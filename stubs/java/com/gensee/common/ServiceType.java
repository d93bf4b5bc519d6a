// Stand-in for the Gensee SDK (com.gensee), not served by any registry: the service kinds of a room.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
