// Stand-in for the ads SDK's future type (a ListenableFuture of any value).
package async;

import com.google.common.util.concurrent.ListenableFuture;

public interface PendingFuture extends ListenableFuture<Object> {
}
