/*
 * Shows payment receipts as cards. Tapping a card opens a dialog with that receipt's number and
 * total. The adapter then fetches the receipt's line items over HTTP through the shared Volley
 * queue. Each item in the JSON response becomes one row added to the dialog's table. Because the
 * dialog opens before the response arrives, the rows appear in it once the request finishes.
 */
package com.example.myapp_elpre

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.example.myapp_elpre.databinding.CardviewPagosBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyAdapterPagos(private var c:Context, modelList:List<ModelPagos>, private val queue:RequestQueue) :
    RecyclerView.Adapter<MyAdapterPagos.MyViewHolder>(){

    val modelList:List<ModelPagos>

    init {
        this.modelList=modelList;
    }

    class MyViewHolder(binding: CardviewPagosBinding) :RecyclerView.ViewHolder(binding.root){

        val binding:CardviewPagosBinding
        init {
            this.binding=binding
        }

        /**
         * `txtdocenteCard` receives the `fechaDoc` field; all four values are copied without
         * formatting.
         */
        fun bindItem(modelPagos: ModelPagos){
            this.binding.txtnumdocCard.text=modelPagos.numdoc
            this.binding.txtdocenteCard.text=modelPagos.fechaDoc
            this.binding.txtImporteCard.text=modelPagos.importe
            this.binding.TxtNumOperacionCard.text=modelPagos.numOperacion
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var binding=CardviewPagosBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val modelPagos=this.modelList[position]

        holder.bindItem(modelPagos)
        // Everything after the toast builds a new dialog on each tap, reading the values from the
        // card's views rather than from the model.
        holder.binding.root.setOnClickListener {
            Toast.makeText(c,"Recibo NRO: "+holder.binding.txtnumdocCard.text,Toast.LENGTH_LONG  ).show()


            // The dialog layout is inflated on every tap, so rows from an earlier tap never stay
            // in the table.
            val view = LayoutInflater.from(c).inflate(R.layout.table_detalle, null)
            val numrecibo = view.findViewById<TextView>(R.id.numrecibo)
            val txttotal = view.findViewById<TextView>(R.id.txttotal)

            val tbleys = view.findViewById<LinearLayout>(R.id.tbUsuarios)

            numrecibo.text = "Recibo NRO:  " +  holder.binding.txtnumdocCard.text
            txttotal.text = "Total: " +  holder.binding.txtImporteCard.text

            val builder=AlertDialog.Builder(c)
            builder.setView(view)

            // Detalle del recibo desde la API
            val ID = holder.binding.txtnumdocCard.text
            val url = "https://www.app-server.example/elpre/sqlpagosdetalle.php?Num_recibo=$ID"
            val request = StringRequest(
                Request.Method.GET, url, { response ->

                        try {
                            //creo un JSONArray como respuesta de la api
                            val jsonArray = JSONArray(response)
                            //obtengo la cantidad de datos que devuelve el API
                            val cursosscant = jsonArray.length()
                            //Con este ciclo recorro todos los datos recibidos

                            var i = 0
                            // Each element is taken as a string and parsed again as an object. For
                            // example, for [{"cuota":"A","importe":"150.00"}] the loop runs once
                            // and adds one row showing "A" and "S/ 150.00". An empty array adds no
                            // rows, so only the header and total are shown.
                            while (i < cursosscant) {
                                val jsonObject = JSONObject(jsonArray.getString(i)) //-- el JSONArray lista los JSONObject
                                // obtengo los datos
                                val infocurso = LayoutInflater.from(c).inflate(R.layout.table_detallepago, null, false)
                                val detallepago = infocurso.findViewById<TextView>(R.id.coldetallepago)
                                val importe = infocurso.findViewById<TextView>(R.id.colimporte)

                                detallepago.text = jsonObject.getString("cuota")
                                importe.text ="S/ " + jsonObject.getString("importe")
                                tbleys.addView(infocurso)
                                i++
                            }
                        } catch (e: JSONException) {
                            // A missing key or a malformed element stops the loop; rows added
                            // before the failure stay in the table.
                            Toast.makeText(c, "Error, verifique su conexion a internet," + e.message, Toast.LENGTH_LONG).show()
                        }
                }, { error ->

                    Toast.makeText(c, "Error, verifique su conexion a internet," + error.message, Toast.LENGTH_LONG).show()

                })
            queue.add(request)

            // Closing the dialog does not cancel the request. A response that arrives later adds
            // its rows to a view that is no longer shown.
            builder.setPositiveButton("Cerrar"){ dialog, which ->

                dialog.dismiss()

            }
            builder.create()
            // The dialog is shown right after the request is queued and does not wait for the
            // response.
            builder.show()

        }

    }

    override fun getItemCount(): Int {
        return this.modelList.size
    }

}
