/*
 * Supplies platform hooks. addSuppressed attaches one throwable to another through a Throwable
 * method found by reflection, and defaultPlatformRandom returns a fallback random. The lookup runs
 * once, in ReflectThrowable's static initializer on first use. Failures from the reflective call
 * are rethrown unchanged through sneakyThrow.
 */
package pa;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public class PlatformImplementations
{
	public void addSuppressed(Throwable cause, Throwable exception)
	{
		try
		{
			Intrinsics.checkNotNullParameter(cause, "cause");
			Intrinsics.checkNotNullParameter(exception, "exception");
			// Reading this field triggers the one-time lookup; when no match was found it is null
			// and the call does nothing.
			Method method = ReflectThrowable.addSuppressed;
			if(method != null)
			{
				method.invoke(cause, exception);
			}
		}
		catch(Throwable thrown)
		{
			// Any failure, including the InvocationTargetException from invoke, is rethrown
			// without wrapping or a throws declaration.
			throw sneakyThrow(thrown);
		}
	}

	public kotlin.random.Random defaultPlatformRandom()
	{
		return new kotlin.random.FallbackThreadLocalRandom();
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

	private static final class ReflectThrowable
	{
		public static final ReflectThrowable INSTANCE = new ReflectThrowable();
		public static final Method addSuppressed;
		public static final Method getSuppressed;

		// Looks up Throwable's suppression methods reflectively; each stays null where absent.
		static
		{
			Method[] methods = Throwable.class.getMethods();
			Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");

			Method addMethod = null;
			for(Method method : methods)
			{
				if(Intrinsics.areEqual(method.getName(), "addSuppressed"))
				{
					Class[] parameterTypes = method.getParameterTypes();
					Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
					// singleOrNull gives null unless there is exactly one parameter, so only the
					// one-argument Throwable overload matches.
					if(Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class))
					{
						addMethod = method;
						break;
					}
				}
			}
			// Stays null if no matching addSuppressed exists, which makes addSuppressed(...) a no-op.
			addSuppressed = addMethod;

			Method getMethod = null;
			for(Method method : methods)
			{
				if(Intrinsics.areEqual(method.getName(), "getSuppressed"))
				{
					getMethod = method;
					break;
				}
			}
			getSuppressed = getMethod;
		}
	}
}
