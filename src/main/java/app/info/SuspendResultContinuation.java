/*
 * Holds the state that RecommendationRepository.fetchApps needs to resume after suspending: a
 * label, a saved repository and the last result received.
 */
package app.info;

public final class SuspendResultContinuation extends e9.c_2 {
    public int label;
    public RecommendationRepository savedRepository;
    public Object result;
    public final RecommendationRepository repository;

    public SuspendResultContinuation(RecommendationRepository repository, c9.d_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        label |= 0x80000000;
        // If fetchApps suspends again, the suspended marker goes straight back to the caller. Any
        // other value is wrapped in a new z8.k_2.
        Object value = repository.fetchApps(this);
        if (value == d9.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new z8.k_2(value);
    }
}
