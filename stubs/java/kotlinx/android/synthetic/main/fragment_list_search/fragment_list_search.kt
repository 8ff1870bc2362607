// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_list_search.
package kotlinx.android.synthetic.main.fragment_list_search

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.ixtaren.common.widget.SearchBoxView
import com.teltania.foursquared.R

val Fragment.tbToolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.tbToolbar)!!
val Fragment.sbvQuery: SearchBoxView get() = view!!.findViewById<SearchBoxView>(R.id.sbvQuery)!!
val Fragment.rvItemList: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rvItemList)!!
