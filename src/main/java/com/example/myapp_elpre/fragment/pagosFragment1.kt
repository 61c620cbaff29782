/*
 * Lists a guardian's account-statement rows whose pending amount is "0.00" in a RecyclerView. The
 * guardian id comes from the "Id_apoderado" argument, one Volley GET fetches the rows, and the
 * response callback turns them into ModelEstadocuenta items, attaches a MyAdapterEECC and hides
 * the progress bar. The request queue is lazy and shared, and its pending requests are cancelled
 * when the view is destroyed.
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
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.ModelEstadocuenta
import com.example.myapp_elpre.MyAdapterEECC
import com.example.myapp_elpre.R
import com.example.myapp_elpre.databinding.FragmentPagos1Binding

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class pagosFragment1 : Fragment() {

    private var _binding: FragmentPagos1Binding? = null
    /**
     * Set in onCreateView and never cleared in this class, so the binding outlives the view here.
     */
    private val binding get() = _binding!!

    /**
     * In this class these values are never recalculated, so every model receives 0.0 and "0 Dias".
     */
    var deudaymora = 0.00
    var diasTardanza = 0
    var diaT = "0 Dias"
    /**
     * requireContext throws if the queue is first created while the fragment is detached; the
     * first access is in onViewCreated.
     */
    private val queue by lazy { Volley.newRequestQueue(requireContext()) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPagos1Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progressBar2.visibility=View.VISIBLE

        // Without this argument the id is null, and the string concatenation below sends "null" as
        // the query value.
        var id_apoderado=arguments?.getString("Id_apoderado")

        buildRecyclerView(id_apoderado)

    }

    fun buildRecyclerView(id_apoderado: String?) {
        val list: MutableList<ModelEstadocuenta> = ArrayList()
        val lista: MutableList<ModelEstadocuenta> = ArrayList()

        // The fecha_actual computed here is not read anywhere in this method.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        val fecha_actual = sdf.format(Date())

        val urlValidar =
            "https://www.escuela.example/elpre/sqlestadocuenta.php?Id_apoderado=" + id_apoderado
        var stringRequest = StringRequest(Request.Method.GET, urlValidar, { response ->

            try {
                val JsonArr = JSONArray(response)
                val size: Int = JsonArr.length()
                for (i in 0 until size) {

                    val json_obj = JSONObject(JsonArr.getString(i))

                    val FechaPago = json_obj.get("Fecha_Pago").toString()
                    val Detalle = json_obj.get("Detalle").toString()
                    val MontoFijo = "S/ ${json_obj.get("Monto_Fijo").toString()}"
                    val mora = json_obj.get("Mora").toString()
                    val adelanto = "S/ ${json_obj.get("Adelanto").toString()}"
                    val MontoApagar = json_obj.get("Monto_Apagar").toString()

                    // Rows are matched by exact string equality with "0.00": paid rows get the
                    // cancelled icon and the "CANCELADO" status, and rows marked "SIN DATOS" get
                    // icon 0. Rows with any other Monto_Apagar are not listed.
                    if ((MontoApagar == "0.00") and (Detalle != "SIN DATOS")) {
                        val icono = R.drawable.ic_cancelado
                        diaT = "0 Dias"
                        val MontoTexto = "S/ ${MontoApagar}"



                        list.add(ModelEstadocuenta(id_apoderado, FechaPago, Detalle, MontoFijo, mora, adelanto, MontoTexto, "CANCELADO", icono, deudaymora,diaT))


                    }

                    else if ((MontoApagar == "0.00") and (Detalle == "SIN DATOS")) {

                        diaT = "0 Dias"
                        val MontoTexto = "S/ ${MontoApagar}"

                        list.add(ModelEstadocuenta(id_apoderado, FechaPago, Detalle, MontoFijo, mora, adelanto, MontoTexto, "SIN DATOS", 0, deudaymora,diaT))


                    }

                }



                lista.addAll(list)

                // The adapter is built only after the whole array has been parsed, so a
                // JSONException partway through shows a toast and the list stays empty.
                val adapter = MyAdapterEECC(this.view!!.getContext(), lista)

                this.binding.recyclerViewf3.layoutManager = LinearLayoutManager(this.view!!.getContext())

                this.binding.recyclerViewf3.adapter = adapter
                // The progress bar is hidden only on this success path; on a JSON or network error
                // it stays visible next to the toast.
                binding.progressBar2.visibility=View.GONE




            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (e: JSONException) {
                Toast.makeText(this.context, "Verifique su conexión a internet!", Toast.LENGTH_LONG).show()
            }

        }, { error ->
            Toast.makeText(this.context, "Verifique su conexión a internet!", Toast.LENGTH_LONG).show()

        })
        queue.add(stringRequest)


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops pending callbacks from running after the view is gone, so they cannot
        // touch view!!, which would be null then.
        queue.cancelAll(RequestQueue.RequestFilter { true })
    }

    override fun onDestroy() {
        super.onDestroy()
        queue.stop()
    }

}
