package com.ixtaren.lib.types

import com.google.gson.e_2
import com.google.gson.o_2
import com.google.gson.u_2

internal class MapLayerAdapter : u_2<MapLayer>() {
    override fun write(writer: kd.b_2, value: MapLayer?) {
        // Only reading is supported; serializing a MapLayer always throws.
        throw UnsupportedOperationException()
    }

    override fun read(input: kd.a_2): MapLayer {
        var id: MapLayer.Id? = null
        var style: HashMap<String, Any>? = null
        var rawIdVal: String? = null

        input.b()
        while (input.w()) {
            when (input.Z()) {
                "id" -> rawIdVal = input.m0()
                "style" -> style = e_2().l(input, HashMap::class.java) as HashMap<String, Any>?
                else -> {
                    // Unknown keys are skipped, so extra fields do not break parsing.
                    input.N0()
                }
            }
        }
        input.r()

        MapLayer.Id.values().forEach {
            if (rawIdVal == it.value) {
                id = it
            }
        }
        // An unmatched or absent id is tolerated, but a missing style below is an error.
        if (id == null) {
            id = MapLayer.Id.UNSUPPORTED
        }
        if (style == null) {
            throw o_2("no style for layer")
        }

        return MapLayer(id!!, style!!)
    }

}
