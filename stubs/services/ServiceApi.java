// Stand-in for the Play services API types: Client is a connected service client.
package services;

public final class ServiceApi {
    private ServiceApi() {
    }

    /**
     * Client declares no methods in this stub, unlike Play services' Api.Client, which declares
     * connect, disconnect and isConnected.
     */
    public interface Client {
    }
}
