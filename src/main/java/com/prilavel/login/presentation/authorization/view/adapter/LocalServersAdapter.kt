/*
 * Lists local servers by name and address. submitData stores the name–address pairs and loads only
 * the names into the base ArrayAdapter, in the same order, so positions in both lists match.
 * getView reads the name from the adapter and the address from the pairs, and getValue returns the
 * address for a chosen position.
 */
package com.prilavel.login.presentation.authorization.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.prilavel.videochat.R

class LocalServersAdapter(
    context: Context
) : ArrayAdapter<String>(context, 0, ArrayList()) {

    // Pairs of server name and server address
    private var items: List<Pair<String, String>> = emptyList()

    /**
     * Returns null when the position is outside the current list.
     */
    fun getValue(position: Int): String? {
        return items.getOrNull(position)?.second
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.local_server_item, parent, false)

        val serverName = getItem(position) ?: return view
        val serverIp = items.getOrNull(position)?.second ?: ""
        view.findViewById<TextView>(R.id.tv_server_name).text = serverName
        view.findViewById<TextView>(R.id.tv_server_ip).text = serverIp

        return view
    }

    fun submitData(items: List<Pair<String, String>>) {
        this.items = items
        clear()
        addAll(items.map { it.first })
        notifyDataSetChanged()
    }
}
