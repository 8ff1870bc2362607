/*
 * Builds a filled-in Action, writes it with the Thrift binary protocol, and reads the bytes back
 * into an empty Action. It sets the name, ids with a byte array, geodata, one details entry and
 * the consumer type. The copy is checked with equals, with compareTo and field by field, including
 * that a field never set stays unset after the round trip.
 */
package com.ixtaren.unifiedlogging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtaren.unifiedlogging.constants.common.Consumer;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.unifiedlogging.models.gen.ActionInitiator;
import com.ixtaren.unifiedlogging.models.gen.ActionName;
import com.ixtaren.unifiedlogging.models.gen.ClientType;
import com.ixtaren.unifiedlogging.models.gen.IdBlob;
import com.ixtaren.unifiedlogging.models.gen.ThriftGeodata;
import com.ixtaren.unifiedlogging.models.gen.ThriftGeodataSource;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.Test;

public class ActionThriftRoundTripTest {

    @Test
    public void actionWrittenWithBinaryProtocolReadsBackEqual() throws Exception {
        ActionName name = new ActionName();
        name.setClient(ClientType.ANDROID);
        name.setView("venue");
        name.setAction("click");
        name.setComponentIndex(3);

        IdBlob ids = new IdBlob();
        // A byte array field shows that binary data survives; it is checked later with
        // assertArrayEquals, because arrays compare by identity under equals.
        ids.setVenueId(new byte[] {1, 2, 3});
        ids.setRequestId("req-7");

        ThriftGeodata geodata = new ThriftGeodata();
        geodata.setLat(40.72);
        geodata.setLng(-73.99);
        geodata.setSource(ThriftGeodataSource.DEVICE);

        // The constructor takes the initiator, the name and the timestamp; the other fields are
        // optional and set afterwards.
        Action action = new Action(ActionInitiator.USER, name, 1234567890L);
        action.setUserId(42L);
        action.setGeodata(geodata);
        action.setIds(ids);
        action.putToDetails("venueId", "v1");
        action.setConsumerType(Consumer.SWARM_ANDROID);

        // Both sides use the binary protocol factory; a reader using another protocol would not
        // read these bytes correctly.
        byte[] bytes = new TSerializer(new TBinaryProtocol.Factory()).serialize(action);
        // deserialize fills an existing object, so a fresh empty Action is the target.
        Action read = new Action();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(read, bytes);

        assertEquals(action, read);
        // A compareTo result of 0 checks that the ordering agrees with equals for the copy.
        assertEquals(0, action.compareTo(read));
        assertEquals(ActionInitiator.USER, read.getInitiator());
        assertEquals("click", read.getName().getAction());
        assertEquals(3, read.getName().getComponentIndex());
        assertEquals(1234567890L, read.getTimestamp());
        // The delta of 0.0 demands the exact value; the binary protocol writes a double as its
        // full 8 bytes, so -73.99 comes back unchanged.
        assertEquals(-73.99, read.getGeodata().getLng(), 0.0);
        assertEquals(ThriftGeodataSource.DEVICE, read.getGeodata().getSource());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getIds().getVenueId());
        assertEquals("v1", read.getDetails().get("venueId"));
        assertEquals(Consumer.SWARM_ANDROID, read.getConsumerType());
        // isSet tells a written field from one left at its default; userBirthday was never set, so
        // it must read as unset.
        assertTrue(read.isSetUserId());
        assertFalse(read.isSetUserBirthday());
    }
}
