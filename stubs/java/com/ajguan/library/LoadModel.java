// Stand-in for EasyRefreshLayout (com.ajguan.library.LoadModel), not served by any registry:
// NONE turns load-more off, COMMON_MODEL loads more when the list is scrolled to its end.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL,
    NONE
}
