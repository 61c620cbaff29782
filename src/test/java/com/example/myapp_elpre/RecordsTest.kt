/*
 * Robolectric tests of a student's record screens, namely attendance, enrolments, justifications,
 * citations, merits and profile. Each screen is started with the student's id and checked once the
 * server's answer has filled it. cards waits until the adapter reports the expected count, then
 * lays the list out at exact sizes so that its attached children are the cards on screen.
 * firstCardOpensItsPdf follows a card tap into its PDF screen and waits for the document. Icons
 * are compared by the drawable resource id the shadow recorded.
 */
package com.example.myapp_elpre

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    @Before
    fun server() = Screens.server()

    /** The cards of a list once the server's answer is shown, laid out on a tall screen. */
    private fun cards(rv: RecyclerView, count: Int, height: Int = 5000): List<View> {
        // Before the answer arrives the adapter may be null; ?. turns that into false so the wait
        // continues.
        Screens.waitUntil("$count cards") { rv.adapter?.itemCount == count }
        // The width is fixed at 1000 and the height at height. With the default 5000 every card is
        // attached, while the 600 used by the scroll test leaves only some attached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, height)
        // This returns attached children, not every adapter position, so a list taller than height
        // yields fewer views than count.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId is the drawable resource the image was loaded from, compared against
     * R.drawable ids.
     */
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun attendanceShowsEachDayWithItsIconAndItsMenuOpensJustificationsAndMerits() {
        val screen = Screens.start(activity_asistencia::class.java, "id_alumno" to "200001")
        val days = cards(screen.findViewById(R.id.recyclerViewPagos), 3)
        // The days come in the server's order: absent, late, present.
        assertEquals(listOf("FALTO", "TARDANZA", "ASISTIO"), days.map { it.text(R.id.txtestadocard) })
        assertEquals(listOf(R.drawable.ic_falto, R.drawable.ic_tardanza, R.drawable.ic_asistio),
            days.map { it.icon(R.id.imageViewCard) })
        assertEquals("08:12:00", days[1].text(R.id.txthoraCard))
        assertEquals("Tardanza de 12 minutos", days[1].text(R.id.txtdetallecard))

        // Both menu items must start their screen with the same id_alumno.
        shadowOf(screen).clickMenuItem(R.id.txtmenujustificacion)
        val justifications = shadowOf(screen).nextStartedActivity
        assertEquals(activity_justificacion::class.java.name, justifications.component!!.className)
        assertEquals("200001", justifications.getStringExtra("id_alumno"))
        shadowOf(screen).clickMenuItem(R.id.txtmenumeritos)
        val merits = shadowOf(screen).nextStartedActivity
        assertEquals(activity_meritos::class.java.name, merits.component!!.className)
        assertEquals("200001", merits.getStringExtra("id_alumno"))
    }

    @Test
    fun enrolmentsAreTableRowsMarkedActivaOrInactiva() {
        val screen = Screens.start(activity_matriculas::class.java, "id_alumno" to "200001")
        val table = screen.findViewById<TableLayout>(R.id.tbUsuarios)
        // Three children are a header row plus two enrolments, which is why rows are read from
        // index 1.
        Screens.waitUntil("enrolment rows") { table.childCount == 3 }
        val rows = (1..2).map { table.getChildAt(it) }
        assertEquals(listOf("501", "502"), rows.map { it.text(R.id.colIdmatricula) })
        assertEquals(listOf("2do", "1ro"), rows.map { it.text(R.id.colGrado) })
        assertEquals(listOf("ACTIVA", "INACTIVA"), rows.map { it.text(R.id.colEstado) })
        // The progress bar must be hidden once the rows are shown.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar6).visibility)
    }

    /** Taps the first of [list]'s two cards, checks it opens [pdfScreen] with the card's [key], and returns that screen once its PDF shows. */
    private fun <T : Activity> firstCardOpensItsPdf(list: Activity, textId: Int, text: String,
                                                    pdfScreen: Class<T>, key: String, id: String): T {
        val rows = cards(list.findViewById(R.id.recyclerViewPagos), 2)
        assertEquals(text, rows[0].text(textId))
        rows[0].performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(pdfScreen.name, next.component!!.className)
        assertEquals(id, next.getStringExtra(key))
        val pdf = Robolectric.buildActivity(pdfScreen, next).setup().get()
        val view = pdf.findViewById<PDFView>(R.id.pdfViewer)
        // The wait uses the PDFView's text, which must read as one page once the document has
        // loaded.
        Screens.waitUntil("the PDF") { view.text.isNotEmpty() }
        assertEquals("PDF: 1 página", view.text.toString())
        return pdf
    }

    @Test
    fun aJustificationOpensItsPdf() {
        val pdf = firstCardOpensItsPdf(Screens.start(activity_justificacion::class.java, "id_alumno" to "200001"), R.id.txtjustificacionCard,
            "Viaje familiar por motivo de salud", activity_pdf_justificacion::class.java, "Id_justificacion", "302")
        // The justification PDF screen must also hide its progress bar after loading.
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.progressBar5).visibility)
    }

    @Test
    fun aCitationOpensItsPdf() {
        firstCardOpensItsPdf(Screens.start(activity_citacion::class.java, "id_alumno" to "200001"), R.id.txtcitacionCard,
            "Reunion con el tutor por rendimiento academico", activity_pdf_citacion::class.java, "Id_citacion", "401")
    }

    @Test
    fun meritsShowMeritAndDemeritCards() {
        val screen = Screens.start(activity_meritos::class.java, "id_alumno" to "200001")
        val rows = cards(screen.findViewById(R.id.recyclerViewPagos), 2)
        // The demerit card comes before the merit card, and the icons and label colour follow the
        // same order.
        assertEquals(listOf("Demerito:", "Merito:"), rows.map { it.text(R.id.txtmerito) })
        assertEquals(listOf("Uso de celular en clase", "Primer puesto en olimpiada de matematica"),
            rows.map { it.text(R.id.txtconcetoCard) })
        assertEquals(listOf("2", "5"), rows.map { it.text(R.id.txtpuntosCard) })
        assertEquals(listOf(R.drawable.ic_demerito, R.drawable.ic_merito), rows.map { it.icon(R.id.imageViewCard) })
        val red = Color.parseColor("#FF003B")
        assertEquals(red, rows[0].findViewById<TextView>(R.id.txtmerito).currentTextColor)
        assertNotEquals(red, rows[1].findViewById<TextView>(R.id.txtmerito).currentTextColor)
    }

    @Test
    fun aMeritCardStaysUnredAfterScrollingPastDemerits() {
        // This adds twelve records for student 200003, dated 1 to 12 days ago. Records 1–5 are
        // marked "D" and records 6–12 "M".
        for (i in 1..12) Screens.sql("INSERT INTO merito VALUES (?, ?, ?, DATEADD('DAY', ?, CURRENT_DATE), ?, ?, ?)",
            100 + i, "200003", "Registro $i", -i, 1, "3ro PRIMARIA A", if (i <= 5) "D" else "M")
        val screen = Screens.start(activity_meritos::class.java, "id_alumno" to "200003")
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerViewPagos)
        // At a height of 600 only some cards are attached, so scrolling recycles holders. A red
        // label set on a demerit card and never reset would reappear on a merit card that reuses
        // the holder.
        cards(rv, 12, 600)
        val red = Color.parseColor("#FF003B")
        // Ten scrolls of 150 px move 1500 px, past all five demerit cards.
        repeat(10) {
            rv.scrollBy(0, 150)
            for (i in 0 until rv.childCount) {
                val label = rv.getChildAt(i).findViewById<TextView>(R.id.txtmerito)
                if (label.text.toString() == "Merito:") assertNotEquals("merit card in red", red, label.currentTextColor)
            }
        }
    }

    @Test
    fun myProfileShowsTheStudentsDataAndPhotoWithoutTheAdminMenu() {
        val screen = Screens.start(activity_miperfil::class.java, "id_alumno" to "200001", "sms" to "sms1")
        val photo = screen.findViewById<ImageView>(R.id.imgfoto)
        // Both the text data and the decoded photo must have arrived before any field is read.
        Screens.waitUntil("profile and photo") {
            screen.findViewById<TextView>(R.id.txtcorreo).text.isNotEmpty() && photo.drawable is BitmapDrawable
        }
        val page = screen.window.decorView
        assertEquals("Quispe Flores", page.text(R.id.txtapellidos))
        assertEquals("70000001", page.text(R.id.txtdni))
        assertEquals("2010-04-12", page.text(R.id.txtfechanac))
        assertEquals("Av. Los Olivos 123", page.text(R.id.txtdireccion))
        assertEquals("987654321", page.text(R.id.txtcelular))
        // The photo must keep the bitmap's 96-pixel width.
        assertEquals(96, (photo.drawable as BitmapDrawable).bitmap.width)
        // Opened this way, the profile hides the admin menu; SearchTest checks that it is visible
        // when the profile is opened from a search result.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.menuadministrador).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar7).visibility)
    }
}
