/*
 * Holds an immutable server record and lets Android pass it between components as a Parcel.
 * writeToParcel writes the id, name, address and the type's enum name as four strings, and CREATOR
 * reads them back in that same order to build a new Device.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellarex.shockpad.enumeration.ConnectionType;

/**
 * A PC server the app found or was given: Wi-Fi by IP address or host name, Bluetooth by MAC.
 */
public class Device implements Parcelable {
    private final String id;
    private final String name;
    private final String address;
    private final ConnectionType type;

    public Device(String id, String name, String address, ConnectionType type) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public ConnectionType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(address);
        // The type is stored by its constant name, so valueOf in CREATOR must find that name in
        // ConnectionType or it throws IllegalArgumentException.
        out.writeString(type.name());
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in.readString(), in.readString(), in.readString(), ConnectionType.valueOf(in.readString()));
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
