/*
 * Backs Kotlin's platform random wrapper with the calling thread's ThreadLocalRandom, fetched on
 * each getImpl call, so each thread uses its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }
}
