/*
 * Spinner that lists the hosts from ApiHosts and switches the session's API host when the user
 * picks one. The init block fills the adapter and preselects the host the session currently uses.
 * Only then does it attach the listener that writes a choice back to the session.
 */
package com.ixtaren.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import b9.SessionProviderHolder

import com.ixtaren.common.R

import o6.ApiHosts

class ApiSpinner(context: Context, attributeSet: AttributeSet?) : Spinner(context, attributeSet) {

  init {
    val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item)
    arrayAdapter.setDropDownViewResource(R.layout.simple_selected_dropdown)
    arrayAdapter.addAll(ApiHosts.getHosts())
    adapter = arrayAdapter
    // getPosition returns -1 when the current host is not in the list.
    setSelection(arrayAdapter.getPosition(SessionProviderHolder.get().getApiHost()))
    onItemSelectedListener = SelectionListener(arrayAdapter, context)
  }

  private class SelectionListener(private val adapter: ArrayAdapter<String>, private val context: Context)
    : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) { }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
      val apiHost = adapter.getItem(position)
      // Passes the host along with three values that ApiHosts derives from it, so the session gets
      // that host's settings in one call.
      SessionProviderHolder.get().setApiHost(context, apiHost, ApiHosts.firstParamFor(apiHost), ApiHosts.secondParamFor(apiHost), ApiHosts.thirdParamFor(apiHost))
    }
  }
}
