// Stand-in for the school backend used by the tests and the example run: the PDFs (OpenPDF) and the
// solid-colour PNG pictures (ImageIO) that the stand-in server sends.
package schoolserver;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class Pdfs {
    static final Font TITLE = new Font(Font.HELVETICA, 15, Font.BOLD), BOLD = new Font(Font.HELVETICA, 10, Font.BOLD),
            PLAIN = new Font(Font.HELVETICA, 10, Font.NORMAL);

    private Pdfs() {}

    /** The report card of one enrolment: a row per course with its four bimester grades and their average. */
    static byte[] reportCard(String id, Map<String, String> m, List<Map<String, String>> grades) {
        return pdf(d -> {
            d.add(title("BOLETA DE NOTAS"));
            d.add(fields(SchoolServer.row("Alumno", m.get("alumno"), "DNI", m.get("dni"),
                    "Matricula", id + " (" + m.get("fecha") + ", " + ("SI".equals(m.get("estado")) ? "ACTIVA" : "INACTIVA") + ")",
                    "Nivel / Grado / Seccion", m.get("nivel") + " / " + m.get("grado") + " / " + m.get("seccion"))));
            PdfPTable t = new PdfPTable(new float[] {4, 1, 1, 1, 1, 1.4f});
            t.setWidthPercentage(100);
            t.setSpacingBefore(12);
            for (String h : new String[] {"Curso", "B1", "B2", "B3", "B4", "Promedio"}) t.addCell(cell(h, BOLD));
            for (Map<String, String> g : grades) {
                t.addCell(cell(g.get("curso"), PLAIN));
                int sum = 0, n = 0;
                for (String b : new String[] {"b1", "b2", "b3", "b4"}) {
                    String v = g.get(b);
                    t.addCell(cell(v.isEmpty() ? "-" : v, PLAIN));
                    if (!v.isEmpty()) { sum += Integer.parseInt(v); n++; }
                }
                t.addCell(cell(n == 0 ? "-" : String.format(Locale.ROOT, "%.1f", (double) sum / n), BOLD));
            }
            d.add(t);
        });
    }

    /** A one-record document (justification, citation): a title and its fields. */
    static byte[] record(String title, Map<String, String> fields) {
        return pdf(d -> {
            d.add(title(title));
            d.add(fields(fields));
        });
    }

    /** A solid-colour PNG whose colour follows the name. */
    static byte[] png(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    interface Body { void write(Document d) throws Exception; }

    static byte[] pdf(Body body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document d = new Document(PageSize.A4, 48, 48, 48, 48);
        try {
            PdfWriter.getInstance(d, out);
            d.open();
            body.write(d);
            Paragraph foot = new Paragraph("Emitido el " + LocalDate.now(), PLAIN);
            foot.setSpacingBefore(18);
            d.add(foot);
        } catch (Exception e) {
            throw new IllegalStateException("PDF not built: " + e, e);
        } finally {
            d.close();
        }
        return out.toByteArray();
    }

    static Paragraph title(String text) {
        Paragraph p = new Paragraph("INSTITUCION EDUCATIVA\n" + text, TITLE);
        p.setAlignment(Element.ALIGN_CENTER);
        p.setSpacingAfter(14);
        return p;
    }

    /** A two-column table of labels and values, in the map's order. */
    static PdfPTable fields(Map<String, String> map) {
        PdfPTable t = new PdfPTable(new float[] {1.3f, 3});
        t.setWidthPercentage(100);
        map.forEach((k, v) -> { t.addCell(cell(k, BOLD)); t.addCell(cell(v, PLAIN)); });
        return t;
    }

    static PdfPCell cell(String text, Font f) {
        PdfPCell c = new PdfPCell(new Phrase(text, f));
        c.setPadding(4);
        return c;
    }
}
