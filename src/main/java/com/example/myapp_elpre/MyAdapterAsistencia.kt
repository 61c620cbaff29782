/*
 * Feeds a RecyclerView with attendance cards. onCreateViewHolder inflates a
 * CardviewAsistenciaBinding for each holder, and onBindViewHolder copies the ModelAsistencia at
 * that position into it through bindItem. A tap on the card shows a long Toast. The list is fixed
 * when the adapter is built, and getItemCount reports its size.
 */
package com.example.myapp_elpre

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CardviewAsistenciaBinding

class MyAdapterAsistencia(private var c: Context, val modelList: List<ModelAsistencia>):
    RecyclerView.Adapter<MyAdapterAsistencia.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var binding=CardviewAsistenciaBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }
    override fun onBindViewHolder(holder: MyAdapterAsistencia.MyViewHolder, position: Int) {
        var modelAsistencia=modelList.get(position)
        holder.bindItem(modelAsistencia)
        //Un click sencillo para presentar el estado
        holder.binding.root.setOnClickListener{
            // Reads the status back from the bound TextView at click time, so the Toast shows
            // whatever row this holder currently displays. The listener is replaced on every bind.
            Toast.makeText(c, holder.binding.txtestadocard.text.toString()+" es detalle",Toast.LENGTH_LONG).show()

        }


    }

    override fun getItemCount(): Int {
        return modelList.size
    }


    class MyViewHolder(val binding:CardviewAsistenciaBinding):RecyclerView.ViewHolder(binding.root) {

        fun bindItem(modelAsistencia:ModelAsistencia){
            binding.txtfecha.text=modelAsistencia.fecha
            binding.txthoraCard.text=modelAsistencia.hora
            binding.txtestadocard.text=modelAsistencia.estado
            binding.txtobservacionCard.text=modelAsistencia.observacion
            binding.imageViewCard.setImageResource(modelAsistencia.imagen)
            binding.txtdetallecard.text=modelAsistencia.detalle

        }

    }


}
