package app.grpc;

import com.akexorcist.roundcornerprogressbar.b_2;

import grpc.CallOptions;

import java.util.logging.Logger;

public final class ClientCallOptions {
    public static final CallOptions.Key<StubType> stubType;

    public enum StubType {
        BLOCKING,
        FUTURE,
        ASYNC;

        StubType() {
        }
    }

    static {
        Logger.getLogger(ClientCallOptions.class.getName());
        if(!b_2.o(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"))) {
            Boolean.parseBoolean(System.getenv("GRPC_CLIENT_CALL_REJECT_RUNNABLE"));
        }

        // The key is created once here, so every lookup of the stub type shares this single
        // instance.
        stubType = new CallOptions.Key<>("internal-stub-type");
    }
}
