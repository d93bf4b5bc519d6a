// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: a
// listener PDFView takes (the stand-in draws no pages, so it never calls it).
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
