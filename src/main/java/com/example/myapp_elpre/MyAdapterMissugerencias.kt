/*
 * Shows the user's own suggestions as cards, each with a date, the suggestion text and a menu
 * button. The menu's delete item asks for confirmation and then sends a POST to the server with
 * the suggestion's id through the shared Volley queue. Only after a successful response is the row
 * removed from the list and the whole view refreshed.
 */
package com.example.myapp_elpre

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.example.myapp_elpre.databinding.CardviewMissugerenciasBinding

class MyAdapterMissugerencias(private var c:Context,val modelList:List<ModelMissugerencias>,private val queue:RequestQueue) :

    RecyclerView.Adapter<MyAdapterMissugerencias.MyViewHolder>() {
    /**
     * The `as` cast does not copy anything, so `listData` is the same list object as `modelList`.
     * Removals through `deleteItem` therefore also shrink `modelList`, which keeps
     * `onBindViewHolder` and `getItemCount` in step.
     */
    private var listData: MutableList<ModelMissugerencias> = modelList as MutableList<ModelMissugerencias>

    class MyViewHolder(binding:CardviewMissugerenciasBinding) :RecyclerView.ViewHolder(binding.root){
        val binding: CardviewMissugerenciasBinding

        init {
            this.binding=binding
        }
        fun bindItem(modelMissugerencias: ModelMissugerencias){

            this.binding.txtfechaCard.text=modelMissugerencias.fecha
            this.binding.txtsugerenciasCard.text=modelMissugerencias.sugerencias

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var binding=CardviewMissugerenciasBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        return MyViewHolder(binding)


    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //get current item
        val modelMissugerencias = this.modelList[position]

        holder.bindItem(modelMissugerencias)


        // A new popup is built on each tap, and its listeners close over this bind's record.
        holder.binding.mMenus.setOnClickListener {

                val popupMenu = PopupMenu(c, holder.binding.mMenus)

                popupMenu.inflate(R.menu.menu_sugerencias)

                popupMenu.setOnMenuItemClickListener {

                    when (it.itemId) {

                        R.id.deleteText -> {

                            // The id is read when the delete item is chosen, so the request
                            // removes the record this card held at bind time.
                            val ID = modelMissugerencias!!.id

                            val builder = AlertDialog.Builder(c)
                            builder.setTitle("Eliminar?")
                            builder.setIcon(R.drawable.ic_delete)
                            builder.setMessage("¿Estás seguro de eliminar la Sugerencia seleccionada?")

                            // The request is built and queued only when "Si" is pressed; "No"
                            // closes the dialog and sends nothing.
                            builder.setPositiveButton("Si") { _, _ ->

                                val request = object : StringRequest(Method.POST, "https://www.app-server.example/elpre/editarmisugerencia.php", Response.Listener { response ->
                                    Toast.makeText(c, "Sugerencia eliminada correctamente!", Toast.LENGTH_LONG).show()
                                    // The row is removed locally only after the server responds
                                    // without error. On error the list is left unchanged. The row is
                                    // found again, since earlier deletions may have moved it.
                                    val i = listData.indexOf(modelMissugerencias)
                                    if (i >= 0) deleteItem(i)

                                }, Response.ErrorListener {
                                    Toast.makeText(c, "Error al eliminar la sugerencia, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                                }) {
                                    // Volley sends these pairs as the form body of the POST, so
                                    // the server receives the id under the key `Id_Sugerencias`.
                                    override fun getParams(): Map<String, String> {

                                        val data = HashMap<String, String>()
                                        data["Id_Sugerencias"] = ID
                                        return data

                                    }
                                }
                                // Volley calls the listeners on the main thread, so the toasts and
                                // the list change above run on the UI thread.
                                queue.add(request)


                            }
                            builder.setNegativeButton("No", null)

                            builder.show()

                        }

                    }

                    // Returns true for every menu item, which marks the click as handled.
                    true

                }

                popupMenu.show()

                // Forces the popup to show menu icons through the hidden mPopup field
                val popup = PopupMenu::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true

                val menu = popup.get(popupMenu)
                menu.javaClass

                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)

                    .invoke(menu, true)

            }
    }

    override fun getItemCount(): Int {
        return this.listData.size
    }
    /**
     * Removes the row at a position within `listData`. Calling `notifyDataSetChanged` then rebinds
     * every visible card, so cards below the removed row show their new records.
     */
    fun deleteItem(i :Int){
        listData.removeAt(i)
        notifyDataSetChanged()}



}
