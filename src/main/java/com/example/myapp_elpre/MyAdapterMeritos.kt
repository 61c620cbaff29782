/*
 * Shows a list of merit records as cards, one per entry in the list passed to the constructor. The
 * holder copies each record's text fields and image resource into the card. On each bind, the
 * adapter also sets the color of the merit label, because recycled cards keep whatever color they
 * were last given. Tapping a card shows a toast with its concept text.
 */
package com.example.myapp_elpre

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CardviewMeritosBinding

class MyAdapterMeritos(private var c:Context,modelList:List<ModelMeritos>) :
    RecyclerView.Adapter<MyAdapterMeritos.MyViewHolder>(){

    val modelList: List<ModelMeritos>

    init {
        this.modelList = modelList;
    }

    /**
     * Holds the generated binding so that bindItem and onBindViewHolder can reach every view in
     * the card without looking each one up again.
     */
    class MyViewHolder(binding:CardviewMeritosBinding) :RecyclerView.ViewHolder(binding.root){
        val binding:CardviewMeritosBinding

        init {
            this.binding=binding
        }

        /**
         * Copies the fields straight into the views with no formatting, so `imagen` must be a
         * drawable resource id.
         */
        fun bindItem(modelMeritos: ModelMeritos){

            this.binding.txtconcetoCard.text=modelMeritos.nombre
            this.binding.txtfechaCard.text=modelMeritos.fecha
            this.binding.txtpuntosCard.text=modelMeritos.puntos
            this.binding.txtgradoCard.text=modelMeritos.grado
            this.binding.imageViewCard.setImageResource(
                modelMeritos.imagen
            )
            this.binding.txtmerito.text=modelMeritos.merito

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var binding=CardviewMeritosBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        return MyViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return this.modelList.size
    }

    /**
     * Binds the record first, so the label-color check below reads the text this record just set.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val modelMeritos=this.modelList[position]

        holder.bindItem(modelMeritos)

        // A freshly inflated card still has the layout's own text color, which is used below to
        // reset recycled cards.
        val view2 = LayoutInflater.from(c).inflate(R.layout.cardview_meritos,null)

        val txtmerito = view2.findViewById<TextView>(R.id.txtmerito)
        txtmerito .text = holder.binding.txtmerito.text.toString()
        val m=holder.binding.txtmerito.text.toString()
        // Only the exact text "Demerito:" gets the fixed color; anything else, including an empty
        // label, goes back to the layout's color.
        if (m == "Demerito:"){
            holder.binding.txtmerito.setTextColor(Color.parseColor("#FF003B"))
        } else {
            holder.binding.txtmerito.setTextColor(txtmerito.textColors)
        }
        // The listener is set again on every bind, so the toast always shows the text of the
        // record the card now holds.
        holder.binding.root.setOnClickListener {
            Toast.makeText(c,"Detalle: "+holder.binding.txtconcetoCard.text,Toast.LENGTH_LONG  ).show()
        }
    }

}
