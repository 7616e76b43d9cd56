/*
 * Holds one road's attributes and serializes them through the pka Flattenable interface. write and
 * read must list the fields in the same order and widths, because the stream carries no field
 * names. magic is set by the constructor and restored by read, so isValid reports whether a stored
 * record carried the expected value.
 */
package com.quavezo.robotic.road.store;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class RoadRecord implements Flattenable {
    public static final Schema SCHEMA = new RoadRecordType(RoadRecord.class);
    public int roadId;
    public String roadName;
    public long timestamp;
    private byte roadType;
    public int lanes;
    public int speed;
    public boolean oneWay;
    private int maxSpeed;
    private int minSpeed;
    private int lanesLeft;
    private int lanesRight;
    private int startNode;
    private int endNode;
    private int signal;
    private int priority;
    private int magic;

    public RoadRecord() {
        magic = 59670;
    }
    
    public final boolean isValid() {
        return magic == 59670;
    }

    @Override
    public final void write(ObjectWriter output) throws IOException {
        output.writeInt(roadId);
        output.writeString(roadName);
        output.writeLong(timestamp);
        output.writeByte(roadType);
        output.writeInt(lanes);
        output.writeInt(speed);
        output.writeBool(oneWay);
        output.writeInt(maxSpeed);
        output.writeInt(minSpeed);
        output.writeInt(lanesLeft);
        output.writeInt(lanesRight);
        output.writeInt(startNode);
        output.writeInt(endNode);
        output.writeInt(signal);
        output.writeInt(priority);
        output.writeInt(magic);
    }
    
    @Override
    public final void read(ObjectReader input, int version) throws IOException {
        // Primitives are read straight from the reader's underlying input, while the name goes
        // through readString to match writeString. The version argument is not consulted, so every
        // version uses this one layout.
        roadId = input.input.readInt();
        roadName = input.readString();
        timestamp = input.input.readLong();
        roadType = input.input.readByte();
        lanes = input.input.readInt();
        speed = input.input.readInt();
        oneWay = input.input.readBoolean();
        maxSpeed = input.input.readInt();
        minSpeed = input.input.readInt();
        lanesLeft = input.input.readInt();
        lanesRight = input.input.readInt();
        startNode = input.input.readInt();
        endNode = input.input.readInt();
        signal = input.input.readInt();
        priority = input.input.readInt();
        magic = input.input.readInt();
    }
}
