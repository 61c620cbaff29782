/*
 * Robolectric tests of the payments, account-statement and "Mis deudas" screens check what each
 * list shows for the server's seed data plus rows added through instalment. rows lays a
 * RecyclerView out on a large area so that every adapter position has a holder. card flattens a
 * row into a "concept | balance | situation | days late" string, which is compared with the paid,
 * upcoming and overdue lists. debtTabs reaches the three-tab pager from the guardian's dashboard,
 * while the bottom-bar test drives the screen that swaps one fragment at a time. Other tests check
 * that request threads stop with their screen and that a screen closed early survives the late
 * reply.
 */
package com.example.myapp_elpre

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.myapp_elpre.fragment.MainFragment
import com.example.myapp_elpre.fragment.pagosFragment1
import com.example.myapp_elpre.fragment.pagosFragment2
import com.example.myapp_elpre.fragment.pagosFragment3
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import schoolserver.SchoolServer

@RunWith(RobolectricTestRunner::class)
class PaymentsTest {
    /** Adds to the seed an instalment of 200001 four days late (4 × 5/7 rounds down to 2 days). */
    @Before
    fun server() {
        // This must come before instalment, because the reset in server() would otherwise drop the
        // inserted row.
        Screens.server()
        instalment(18, "TALLER", -4, 50)
    }

    /** An instalment of 200001 due [days] from today, nothing paid. */
    private fun instalment(id: Int, detalle: String, days: Int, amount: Int) =
        Screens.sql("INSERT INTO cuota VALUES (?, ?, ?, DATEADD('DAY', ?, CURRENT_DATE), ?, ?)", id, "200001", detalle, days, amount, 0)
    /**
     * Id 19, due 0 days from today, amount 80. Mis deudas lists it as upcoming, while the
     * statement lists it as SIN CANCELAR.
     */
    private fun dueToday() = instalment(19, "UNIFORME", 0, 80)

    /**
     * These are the expected colours of the situation label. The statement test expects blue for
     * paid rows, red for overdue rows and green for upcoming rows.
     */
    private val blue = Color.parseColor("#0D00FF")
    private val green = Color.parseColor("#4CAF50")
    private val red = Color.parseColor("#FF003B")

    private fun rows(rv: RecyclerView): List<View> {
        // The adapter is set only once the server's answer arrives, so this wait covers the
        // request.
        Screens.waitUntil("list") { rv.adapter != null }
        // measure(0, 0) passes unspecified specs, and the 1000×8000 layout leaves room for every
        // card, so findViewHolderForAdapterPosition returns a holder for each one. If more rows
        // exist than fit, the !! below throws.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 8000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Only pagosFragment2 uses recyclerViewEECC; pagosFragment1 and pagosFragment3 both use
     * recyclerViewf3.
     */
    private fun rows(f: Fragment) = rows(f.requireView().findViewById<RecyclerView>(
        if (f is pagosFragment2) R.id.recyclerViewEECC else R.id.recyclerViewf3))

    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun card(v: View) = "${v.t(R.id.txtconcetoCard)} | ${v.t(R.id.txtsaldoCard)} | ${v.t(R.id.TxtsituacionCard)} | ${v.t(R.id.txttardanza)}"
    private fun colour(v: View) = v.findViewById<TextView>(R.id.TxtsituacionCard).currentTextColor

    /**
     * Paid rows show a zero balance and 0 days late. The statement shows the same rows without the
     * " - Miguel Angel" suffix.
     */
    private val paid = listOf("MATRICULA - Miguel Angel | S/ 0.00 | CANCELADO | 0 Dias", "PENSION 1 - Miguel Angel | S/ 0.00 | CANCELADO | 0 Dias")
    private val upcoming = listOf("PENSION 4 - Miguel Angel | S/ 350.00 | PROXIMOS A PAGAR | 0 Dias",
        "PENSION 5 - Miguel Angel | S/ 350.00 | PROXIMOS A PAGAR | 0 Dias")
    /**
     * The overdue rows are 21, 7 and 2 days late, ending with the TALLER row added in server().
     */
    private val overdue = listOf("PENSION 2 - Miguel Angel | S/ 265.00 | SIN CANCELAR | 21 Dias",
        "PENSION 3 - Miguel Angel | S/ 360.00 | SIN CANCELAR | 7 Dias", "TALLER - Miguel Angel | S/ 50.00 | SIN CANCELAR | 2 Dias")

    @Test
    fun paymentsListAndAReceiptsDetailDialog() {
        // This is a baseline that includes threads still running from earlier tests, so the final
        // check compares against it rather than against zero.
        val before = Screens.volleyThreads()
        val controller = Robolectric.buildActivity(activity_pagos::class.java,
            Intent(RuntimeEnvironment.getApplication(), activity_pagos::class.java).putExtra("id_alumno", "200002")).setup()
        val rows = rows(controller.get().findViewById<RecyclerView>(R.id.recyclerViewPagos))
        assertEquals(listOf("B001-000105 300.00 OP-460002", "B001-000104 600.00 OP-458801"),
            rows.map { "${it.t(R.id.txtnumdocCard)} ${it.t(R.id.txtImporteCard)} ${it.t(R.id.TxtNumOperacionCard)}" })
        // The tapped row is the second receipt, B001-000104. The tap shows a toast and opens a
        // dialog whose line items load afterwards, hence the wait for two child views.
        rows[1].performClick()
        assertEquals("Recibo NRO: B001-000104", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val lines = dialog.findViewById<LinearLayout>(R.id.tbUsuarios)!!
        Screens.waitUntil("receipt lines") { lines.childCount == 2 }
        // The dialog's title has two spaces after the colon, unlike the toast.
        assertEquals("Recibo NRO:  B001-000104", dialog.findViewById<TextView>(R.id.numrecibo)!!.text.toString())
        assertEquals("Total: 600.00", dialog.findViewById<TextView>(R.id.txttotal)!!.text.toString())
        assertEquals(listOf("MATRICULA S/ 300.00", "PENSION 1 S/ 300.00"),
            (0 until 2).map { lines.getChildAt(it).let { l -> "${l.t(R.id.coldetallepago)} ${l.t(R.id.colimporte)}" } })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitUntil("dialog closed") { !dialog.isShowing }
        // leaving the screen stops the request threads that its list and its receipts used
        controller.pause().stop().destroy()
        // The check uses <= because threads from other queues may end during the wait.
        Screens.waitUntil("request threads stopped") { Screens.volleyThreads() <= before }
    }

    /** "Mis deudas" from the guardian's dashboard: the three tabs' fragments, all loaded. */
    private fun debtTabs(apoderado: String): Map<Class<*>, Fragment> {
        val main = Screens.start(MainActivity::class.java, "Id_apoderado" to apoderado)
        main.findViewById<View>(R.id.imgmisdeudas).performClick()
        // The debts screen is resolved by the class name in the intent, and the test builds it
        // from that same intent so that it receives the guardian id.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(apoderado, next.getStringExtra("Id_apoderado"))
        val debts = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next).setup().get()
        val host = debts.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MainFragment
        val pager = host.requireView().findViewById<ViewPager>(R.id.viewpager)
        assertEquals(listOf("Pagados", "Proximos...", "Pendientes"), (0..2).map { pager.adapter!!.getPageTitle(it).toString() })
        // Moving to the last tab makes the pager create its remaining pages. The wait below then
        // counts three child fragments.
        pager.currentItem = 2
        Screens.waitUntil("tabs") { host.childFragmentManager.fragments.size == 3 }
        // The map is keyed by class, so it assumes one fragment per tab class.
        return host.childFragmentManager.fragments.associateBy { it.javaClass }
    }

    @Test
    fun misDeudasShowsPaidUpcomingAndOverdueTabs() {
        // The due-today row must come first in the upcoming tab, ahead of PENSION 4 and 5.
        dueToday() // not yet overdue, so upcoming
        val tabs = debtTabs("100001")
        assertEquals(paid, rows(tabs[pagosFragment1::class.java]!!).map(::card))
        assertEquals(listOf("UNIFORME - Miguel Angel | S/ 80.00 | PROXIMOS A PAGAR | 0 Dias") + upcoming,
            rows(tabs[pagosFragment2::class.java]!!).map(::card))
        assertEquals(overdue, rows(tabs[pagosFragment3::class.java]!!).map(::card))
    }

    private fun statement(alumno: String) =
        rows(Screens.start(activity_estadocuenta::class.java, "id_alumno" to alumno).findViewById<RecyclerView>(R.id.recyclerViewEECC))

    @Test
    fun statementClassifiesAndColoursEachInstalment() {
        val rows = statement("200001")
        // There are seven statement rows: paid, then overdue, then upcoming.
        assertEquals((paid.take(2) + overdue + upcoming).map { it.replace(" - Miguel Angel", "") }, rows.map(::card))
        assertEquals(listOf(blue, blue, red, red, red, green, green), rows.map(::colour))
    }

    @Test
    fun statementListsAnUnpaidInstalmentDueTodayWithoutAnIcon() {
        dueToday()
        // Index 5 follows the two paid rows and three overdue rows, so the row due today sits
        // right after the overdue ones.
        val row = statement("200001")[5]
        assertEquals("UNIFORME | S/ 80.00 | SIN CANCELAR | 0 Dias", card(row))
        assertNull(row.findViewById<ImageView>(R.id.imageViewCard).drawable)
    }

    @Test
    fun misDeudasOfAGuardianWhoseStudentsHaveNoInstalmentsShowsSinDatos() {
        // This is a new guardian with one student and no cuota rows, so every list comes back
        // empty.
        Screens.sql("INSERT INTO apoderado (id_apoderado, dni, nombres, apellidos, password) VALUES (?, ?, ?, ?, ?)", "100004", "40000004", "Elena", "Rojas Diaz", "apo004")
        Screens.sql("INSERT INTO alumno (id_alumno, dni, nombres, apellidos, clave, id_apoderado) VALUES (?, ?, ?, ?, ?, ?)", "200006", "70000006", "Pablo", "Rojas Diaz", "alu006", "100004")
        val tabs = debtTabs("100004")
        // Only the paid and upcoming tabs are checked for the single "SIN DATOS" placeholder row
        // without an icon.
        for (cls in listOf(pagosFragment1::class.java, pagosFragment2::class.java)) {
            val row = rows(tabs[cls]!!).single()
            assertEquals("SIN DATOS | S/ 0.00 | SIN DATOS | 0 Dias", card(row))
            assertNull(row.findViewById<ImageView>(R.id.imageViewCard).drawable)
        }
    }

    @Test
    fun bottomBarSwapsTheFragmentsAndHandsThemTheId() {
        // fragmentpagos sends "100001" under id_alumno, and the shown fragment must carry it in
        // its arguments as "Id_apoderado".
        val controller = Robolectric.buildActivity(activity_fragmentpagos::class.java, fragmentpagos()).setup()
        val act = controller.get()
        val bar = act.findViewById<BottomNavigationView>(R.id.navmenu)
        val shown = { act.supportFragmentManager.findFragmentById(R.id.framecontenedor)!! }
        Screens.waitUntil("first tab") { shown().view != null }
        assertEquals("100001", shown().requireArguments().getString("Id_apoderado"))
        assertEquals(paid, rows(shown()).map(::card))
        // The order 2, 3, 1 checks the return to the first tab last.
        for ((item, cls, expected) in listOf(Triple(R.id.itemfragment2, pagosFragment2::class.java, upcoming),
                Triple(R.id.itemfragment3, pagosFragment3::class.java, overdue), Triple(R.id.itemfragment1, pagosFragment1::class.java, paid))) {
            bar.findViewById<View>(item).performClick()
            Screens.waitUntil("tab") { cls.isInstance(shown()) && shown().view != null }
            assertEquals("100001", shown().requireArguments().getString("Id_apoderado"))
            assertEquals(expected, rows(shown()).map(::card))
            // Each tap replaces the fragment rather than adding one, so the manager holds exactly
            // one.
            assertEquals(1, act.supportFragmentManager.fragments.size)
        }
        // After recreation only the first tab's fragment is restored, not the last one shown.
        val again = controller.recreate().get().supportFragmentManager
        assertEquals(listOf(pagosFragment1::class.java), again.fragments.map { it.javaClass })
    }

    private fun fragmentpagos() = Intent(RuntimeEnvironment.getApplication(), activity_fragmentpagos::class.java).putExtra("id_alumno", "100001")

    @Test
    fun closingThePaymentsScreenBeforeItsListArrivesDoesNotCrash() {
        // The screen is destroyed without ever resuming, while its list request is still in
        // flight.
        Robolectric.buildActivity(activity_fragmentpagos::class.java, fragmentpagos()).create().start().stop().destroy()
        val sent = System.currentTimeMillis()
        // The wait lasts at least three seconds and until the server has been quiet for 300 ms, so
        // the late reply reaches the destroyed screen during the looper idling inside waitUntil.
        Screens.waitUntil("the answer") { System.currentTimeMillis() - sent > 3000 && SchoolServer.quietFor(300) }
    }

    @Test
    fun paymentDetailScreenShowsItsTitle() {
        val act = Robolectric.buildActivity(activity_pago_detalle::class.java).setup().get()
        // The title is the first child of the layout's root view.
        val root = act.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Detalle del pago", (root.getChildAt(0) as TextView).text.toString())
    }
}
