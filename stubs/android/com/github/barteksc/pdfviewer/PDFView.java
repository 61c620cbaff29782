// Stand-in for the PDF view of com.github.barteksc.pdfviewer, which no package registry serves.
// It renders nothing: load() keeps the document and shows how many pages it holds.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    // A page object is "/Type /Page" or "/Type/Page" not followed by a letter ("/Type /Pages" is the page tree).
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** What fromBytes returns; load() puts its document in the view. */
    public class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            document = bytes;
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) {
                pages++;
            }
            setText("PDF: " + pages + (pages == 1 ? " página" : " páginas"));
        }
    }
}
