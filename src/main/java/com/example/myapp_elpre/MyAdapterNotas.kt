/*
 * Shows grade-record cards, each with a level and a grade, and colors the level text according to
 * its exact value. Each card's menu has an item that opens `activity_pdf` and passes it the
 * record's `id_matricula`. The holder keeps the layout's own level color so that it can be
 * restored on recycled cards.
 */
package com.example.myapp_elpre

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.databinding.CardviewNotasBinding

class MyAdapterNotas(private var c:Context, modelList:List<ModelNotas>) :RecyclerView.Adapter<MyAdapterNotas.MyViewHolder>(){

    val modelList:List<ModelNotas>
    init {
        this.modelList=modelList
    }

    class MyViewHolder(binding: CardviewNotasBinding):RecyclerView.ViewHolder(binding.root) {

        val binding:CardviewNotasBinding
        init {
            this.binding=binding
        }
        // The layout's own color of the level, put back on a recycled card.
        val nivelColor=binding.txtnivelCard.textColors

        /**
         * Writes the level and grade text as given. The color is decided afterwards in
         * `onBindViewHolder`, from the text written here.
         */
        fun bindItem(modelNotas: ModelNotas) {

            this.binding.txtnivelCard.text=modelNotas.nivel
            this.binding.txtgradoCard.text=modelNotas.grado

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        var binding= CardviewNotasBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        return MyViewHolder(binding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val modelNotas=this.modelList[position]
        holder.bindItem(modelNotas)

        // The level is matched against the full label, including the "Nivel: " prefix. For
        // example, "Nivel: PRIMARIA" gets its own fixed color, while a text with different case or
        // spacing falls to the else branch.
        val m=holder.binding.txtnivelCard.text.toString()

        if (m == "Nivel: SECUNDARIA"){
            holder.binding.txtnivelCard.setTextColor(Color.parseColor("#FF003B"))

        } else if (m == "Nivel: PRIMARIA"){
            holder.binding.txtnivelCard.setTextColor(Color.parseColor("#4CAF50"))
        } else {
            holder.binding.txtnivelCard.setTextColor(holder.nivelColor)
        }

        holder.binding.mMenus.setOnClickListener{

                val popupMenu = PopupMenu(c, holder.binding.mMenus)

                popupMenu.inflate(R.menu.show_menu)

                // The listener captures this bind's `modelNotas`, so the extra below carries the
                // id of the record the card showed when the menu opened.
                popupMenu.setOnMenuItemClickListener { menuItem ->

                    when (menuItem.itemId) {

                        R.id.editText->{
                            val i = Intent(c, activity_pdf::class.java)
                            // The target activity gets the id as a string extra under the key
                            // "id_matricula".
                            i.putExtra("id_matricula", modelNotas!!.id_matricula)

                            c.startActivity(i)

                        }

                    }

                    true

                }

                popupMenu.show()


                // MÉTODO PARA MOSTRAR ÍCONOS EN EL POPUP (hidden).

                val popup = PopupMenu::class.java.getDeclaredField("mPopup")

                popup.isAccessible = true

                val menu = popup.get(popupMenu)

                menu.javaClass

                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)

                    .invoke(menu, true)

        }

    }

    /**
     * The list is never changed here, so the count stays the same for the adapter's whole life.
     */
    override fun getItemCount(): Int {

        return this.modelList.size
    }
}
