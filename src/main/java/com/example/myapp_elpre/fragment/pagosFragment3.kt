/*
 * Loads the same statement rows as the upcoming-payments list and keeps only those with an amount
 * still owed and a due date before today. It builds each row with a day count derived from the gap
 * between the due date and today. The flow runs from a Volley GET, through JSON parsing in the
 * success callback, to a RecyclerView adapter. The binding and the request queue follow the same
 * lifecycle, and pending requests are cancelled in onDestroyView.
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
import com.example.myapp_elpre.databinding.FragmentPagos3Binding
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class pagosFragment3 : Fragment() {
    var id_apoderado: String? = ""

    /**
     * Non-null accessor for _binding; reading it before onCreateView throws.
     */
    private val binding get() = _binding!!
    var deudaymora: Double=0.00
    var diaT: String="0 Dias"
    /**
     * Built lazily on first use in onViewCreated, when requireContext is valid.
     */
    private val queue by lazy { Volley.newRequestQueue(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPagos3Binding.inflate(inflater)
        return binding.root
    }




    private var _binding: FragmentPagos3Binding? = null
    /**
     * Holds the most recent row's scaled day count; it is overwritten for each overdue row.
     */
    var diasTardanza=0
    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)
        binding.progressBar2.visibility = View.VISIBLE
        val bundle = arguments
        id_apoderado = bundle?.getString("Id_apoderado")
        //RECYCLERVIEW
        val listitems=ArrayList<ModelEstadocuenta>()
        val listall=ArrayList<ModelEstadocuenta>()

        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // Today as a yyyy-MM-dd string, so row dates can be ordered against it by text comparison.
        val actual= formatter.format(Date())

        //VOLLEY
        //SQL
        val url = "https://www.app-host.example/elpre/sqlestadocuenta.php?Id_apoderado="+id_apoderado
        val stringRequestEECC = StringRequest(
            Request.Method.GET, url,
            { response: String ->

                try {
                    val jsonArray = JSONArray(response)
                    for (i in 0 until jsonArray.length()) {
                        val dataobj=JSONObject(jsonArray.getString(i))
                        val date=dataobj.get("Fecha_Pago").toString()
                        val detail=dataobj.get("Detalle").toString()
                        val monto="S/ "+dataobj.get("Monto_Fijo")
                        val mora=dataobj.get("Mora").toString()
                        val adel="S/ "+dataobj.get("Adelanto")

                        val monTotal=dataobj.get("Monto_Apagar").toString()
                        // Both tests are textual: a positive amount such as "3.00" beats "0.00",
                        // and a due date string sorting before today's means the row is overdue.
                        // Rows failing either test are not listed.
                        if (monTotal.compareTo("0.00")>0 && date.compareTo(actual)<0){
                            val icon= R.drawable.ic_deudavencida
                            //Calcular deuda por DIAS RETRASO
                            val today =  Date()
                            val formatterd = SimpleDateFormat("yyyy-MM-dd")
                            val dateToStr = formatterd.format(today)
                            // Reformatting and reparsing drops the time of day, so d1 is today's
                            // midnight; a null parse result falls back to the current moment.
                            val d1 = formatterd.parse(dateToStr) ?: Date()
                            val d2 = formatterd.parse(date) ?: Date()
                            // The due date is earlier than today here, so abs makes the gap
                            // positive.
                            val diff = abs(d2.time - d1.time)
                            // 86,400,000 ms per day, with integer division truncating: 14 days and 5
                            // hours gives 14.
                            val diffDays = diff / (24 * 60 * 60 * 1000)

                             // Scales whole days by 5/7 with integer division: 14 days gives 70/7
                             // = 10, and 10 days gives 50/7 = 7.
                             diasTardanza=(diffDays.toInt()*5)/7

                                 // Stored as the row's label text, for example "10 Dias".
                                 diaT="$diasTardanza Dias"



                            val estadoC="SIN CANCELAR"
                            listitems.add(ModelEstadocuenta(id_apoderado,date,detail,monto,mora,adel,"S/ "+monTotal,estadoC,icon,deudaymora,diaT))
                        }
                    }

                    // The adapter receives a second list holding the overdue rows in response
                    // order.
                    listall.addAll(listitems)
                    //Creando el adaptador
                    val adaptereecc= MyAdapterEECC(itemView.context,listall)
                    //Lista de EECC
                    val recyclerEECC=binding.recyclerViewf3
                    recyclerEECC.layoutManager= LinearLayoutManager(itemView.context)
                    recyclerEECC.adapter=adaptereecc


                    //Cambio a ProgressBar
                    binding.progressBar2.visibility = View.GONE
                } catch (e: JSONException) {
                    // A malformed body ends here, and the progress bar stays visible.
                    Toast.makeText(itemView.context,"Error al cargar, verifique su conexión a internet!",  Toast.LENGTH_LONG).show()
                }

            },
            Response.ErrorListener {
                // A network failure shows the same message as a parse error.
                Toast.makeText(itemView.context,"Error al cargar, verifique su conexión a internet!",  Toast.LENGTH_LONG).show()
            }

        )

        queue.add(stringRequestEECC)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every pending request so that no callback uses the binding after the view is
        // destroyed.
        queue.cancelAll(RequestQueue.RequestFilter { true })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops this fragment's queue threads when the fragment itself is destroyed.
        queue.stop()
    }
}
