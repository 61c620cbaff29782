/*
 * Lists citations in a RecyclerView, one CardviewCitacionesBinding per holder showing date and
 * citation text, and opens activity_pdf_citacion for the tapped row. onBindViewHolder binds the
 * ModelCitacion at the position and sets a new click listener each time, so a recycled holder
 * launches the row it last showed.
 */
package com.example.myapp_elpre

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CardviewCitacionesBinding

class MyAdapterCitacion(private var c: Context, val modelList: List<ModelCitacion>):
    RecyclerView.Adapter<MyAdapterCitacion.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var binding= CardviewCitacionesBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }
    override fun onBindViewHolder(holder: MyAdapterCitacion.MyViewHolder, position: Int) {
        val citacion=modelList.get(position)
        holder.bindItem(citacion)

        // Abre el PDF de la citación seleccionada
        holder.binding.root.setOnClickListener{
            var intent= Intent(c, activity_pdf_citacion::class.java)
            // The id goes under the key Id_citacion as a String, and the receiving activity must
            // read that same key.
            intent.putExtra("Id_citacion", citacion.id.toString())
            c.startActivity(intent)

        }

    }

    override fun getItemCount(): Int {
        return modelList.size
    }


    class MyViewHolder(val binding:CardviewCitacionesBinding):RecyclerView.ViewHolder(binding.root) {


        fun bindItem(modelCitacion: ModelCitacion){
            binding.txtfechaCard.text=modelCitacion.fecha
            binding.txtcitacionCard.text=modelCitacion.citacion


        }

    }


}
