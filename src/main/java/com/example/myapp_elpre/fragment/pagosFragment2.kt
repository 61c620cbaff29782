/*
 * Fetches statement rows for one guardian id with a Volley GET, parses the JSON array in the
 * success callback, and shows the upcoming rows and any "SIN DATOS" rows in a RecyclerView. The
 * view binding is set in onCreateView and read by onViewCreated and by the callback. The request
 * queue is lazily built for this fragment: its pending requests are cancelled when the view is
 * destroyed, and the queue is stopped when the fragment is destroyed.
 */
package com.example.myapp_elpre.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.ModelEstadocuenta
import com.example.myapp_elpre.MyAdapterEECC
import com.example.myapp_elpre.R
import com.example.myapp_elpre.databinding.FragmentPagos2Binding
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Lists statement rows still to be paid, fetched for the "Id_apoderado" argument, with due date
 * today or later.
 */
class pagosFragment2 : Fragment() {
    var id_apoderado: String? = ""

    /**
     * Non-null view of _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!
    /**
     * Passed unchanged into every row built here; nothing in this class assigns it a value other
     * than 0.00.
     */
    var deudaymora: Double=0.00
    /**
     * Shared field rather than a local; each branch resets it to "0 Dias" before adding a row.
     */
    var diaT: String="0 Dias"
    /**
     * Created on first access, which happens in onViewCreated, so requireContext has an attached
     * context there.
     */
    private val queue by lazy { Volley.newRequestQueue(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPagos2Binding.inflate(inflater)
        return binding.root
    }
    private var _binding: FragmentPagos2Binding? = null
    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)


        binding.progressBar2.visibility = View.VISIBLE

        val bundle = arguments
        // A missing argument leaves id_apoderado null, and string concatenation then puts the text
        // "null" into the query.
        id_apoderado = bundle?.getString("Id_apoderado")

        //RECYCLERVIEW
        val listitems=ArrayList<ModelEstadocuenta>()
        val listall=ArrayList<ModelEstadocuenta>()
        // Same-format yyyy-MM-dd strings sort as text in calendar order, which lets the filter
        // below compare dates with plain string compareTo.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val actual= formatter.format(Date())

        //VOLLEY
        //SQL
        val url = "https://www.app-host.example/elpre/sqlestadocuenta.php?Id_apoderado="+id_apoderado

        // Volley delivers both callbacks on the main thread, so they can update views directly.
        val stringRequestEECC = StringRequest(
            Request.Method.GET, url,
            { response: String ->

                try {
                    val jsonArray = JSONArray(response)

                    for (i in 0 until jsonArray.length()) {
                        // Each element is read back as a string and reparsed into its own
                        // JSONObject.
                        val dataobj=JSONObject(jsonArray.getString(i))
                        var date=dataobj.get("Fecha_Pago").toString()
                        val detail=dataobj.get("Detalle").toString()
                        val monto="S/ "+dataobj.get("Monto_Fijo")
                        var mora=dataobj.get("Mora").toString()
                        val adel="S/ "+dataobj.get("Adelanto")

                        // Compared as text below, "12.50" passes > "0.00" because '1' sorts after
                        // '0', while "0.00" itself does not pass; a due date equal to today passes
                        // the >= 0 date test.
                        var monTotal=dataobj.get("Monto_Apagar").toString()
                        // Pending amount with a due date today or later (not yet overdue)
                        if (monTotal.compareTo("0.00")>0 && date.compareTo(actual)>=0){
                            val icon= R.drawable.ic_proximopago

                            diaT="0 Dias"

                            val estadoC="PROXIMOS A PAGAR"
                            listitems.add(ModelEstadocuenta(id_apoderado,date,detail,monto,mora,adel,"S/ "+monTotal,estadoC,icon,deudaymora,diaT))
                        }else{

                            // Only placeholder rows pass here, listed without an icon. Other paid or
                            // past-due rows are dropped.
                            if(monTotal == "0.00" && detail=="SIN DATOS"){
                                diaT="0 Dias"
                                val estadoC="SIN DATOS"
                                listitems.add(ModelEstadocuenta(id_apoderado,date,detail,monto,mora,adel,"S/ "+monTotal,estadoC,0,deudaymora,diaT))
                            }

                        }

                    }

                    // The adapter gets a second list holding the same filtered rows.
                    listall.addAll(listitems)
                    //Creando el adaptador
                    val adaptereecc= MyAdapterEECC(itemView.context,listall)
                    //Lista de EECC
                    val recyclerEECC=binding.recyclerViewEECC
                    // The layout manager and adapter are attached only after parsing succeeds, so
                    // a failed load leaves the list empty.
                    recyclerEECC.layoutManager= LinearLayoutManager(itemView.context)
                    recyclerEECC.adapter=adaptereecc
                    //Cambio a ProgressBar
                    binding.progressBar2.visibility = View.GONE
                } catch (e: JSONException) {
                    // A malformed body lands here, and the progress bar stays visible because only
                    // the success path hides it.
                    Toast.makeText(itemView.context,"Error al cargar, verifique su conexión a internet!",  Toast.LENGTH_LONG).show()
                }

            },
            Response.ErrorListener {
                // Network and server errors show the same message as a parse failure.
                Toast.makeText(itemView.context,"Error al cargar, verifique su conexión a internet!",  Toast.LENGTH_LONG).show()
            }


        )

        queue.add(stringRequestEECC)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every queued or in-flight request so that no callback reaches this view's
        // binding after the view is gone.
        queue.cancelAll(RequestQueue.RequestFilter { true })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the dispatcher threads of the queue that belongs to this fragment.
        queue.stop()
    }
}
