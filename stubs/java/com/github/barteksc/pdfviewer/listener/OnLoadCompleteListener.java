// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry:
// called with the page count once a document is read.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
