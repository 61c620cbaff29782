/*
 * Lists justifications in a RecyclerView, showing id, date and text on each
 * CardviewJustificacionBinding card, and opens activity_pdf_justificacion for the tapped one.
 * onBindViewHolder binds the ModelJustificaciones at the position and sets a new click listener
 * each time, so a recycled holder launches the row it currently shows.
 */
package com.example.myapp_elpre

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CardviewJustificacionBinding

class MyAdapterJustificaciones(private var c: Context, val modelList: List<ModelJustificaciones>):
    RecyclerView.Adapter<MyAdapterJustificaciones.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var binding= CardviewJustificacionBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }
    override fun onBindViewHolder(holder: MyAdapterJustificaciones.MyViewHolder, position: Int) {
        val justificaciones=modelList.get(position)
        holder.bindItem(justificaciones)
        // Abre el PDF de la justificación seleccionada
        holder.binding.root.setOnClickListener{
            var intent= Intent(c, activity_pdf_justificacion::class.java)
            // Passed under the key Id_justificacion. Id is already a String, so toString leaves it
            // unchanged.
            intent.putExtra("Id_justificacion", justificaciones.Id.toString())
            c.startActivity(intent)

        }
    }

    /**
     * Size of the list given at construction, which the adapter never changes.
     */
    override fun getItemCount(): Int {
        return modelList.size
    }


    class MyViewHolder(val binding:CardviewJustificacionBinding):RecyclerView.ViewHolder(binding.root) {


        fun bindItem(modelJustificaciones: ModelJustificaciones){
            binding.txtidCard.text=modelJustificaciones.Id
            binding.txtfechaCard.text=modelJustificaciones.Fecha
            binding.txtjustificacionCard.text=modelJustificaciones.Justificacion


        }

    }


}
