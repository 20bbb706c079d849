// Stand-in for the Play services app-set parcel codec (marker: read before a parcel is written).
package appsetservice;

public final class ParcelCodec {
    public static final int marker = 0;

    private ParcelCodec() {
    }
}
