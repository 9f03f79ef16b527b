package loadbalance;

import a4.j0_2;
import a4.k0_2;
import a4.s0_2;

import java.util.Map;

/**
 * Every method returns a fixed value or a new object, so this provider keeps no state between
 * calls.
 */
public final class RoundRobinProvider extends k0_2 {
    public static final int startIndex;

    static {
        startIndex = 0;
    }

    @Override
    public final j0_2 a(j0_2.c_2 helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public String b() {
        return "round_robin";
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public s0_2.b_2 e(Map<String, ?> map) {
        // The map is never read, so any input, empty or null, gets the same result.
        return new s0_2.b_2("no service config");
    }
}
