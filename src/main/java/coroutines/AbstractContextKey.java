/*
 * Pairs a coroutine context key with a safeCast function, which tryCast applies to convert an
 * element to this key's type. The constructor stores the root of the key chain as topKey, and
 * isSubKey accepts either this key itself or that root.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey implements Key {
   private final Function1 safeCast;
   private final Key topKey;

   public AbstractContextKey(final Key baseKey, final Function1 safeCast) {
      Intrinsics.checkNotNullParameter(baseKey, "baseKey");
      Intrinsics.checkNotNullParameter(safeCast, "safeCast");
      this.safeCast = safeCast;
      Key key2 = baseKey;
      // Example: key A is built on plain key K, so A's topKey is K; key B built on A takes A's
      // topKey, so B's topKey is also K.
      if (baseKey instanceof AbstractContextKey) {
         key2 = ((AbstractContextKey)baseKey).topKey;
      }

      this.topKey = key2;
   }
   
   public final boolean isSubKey(Key k) {
      Intrinsics.checkNotNullParameter(k, "key");
      boolean rv = false;
      if (k == this || this.topKey == k) {
         rv = true;
      }

      return rv;
   }
   
   public final Element tryCast(Element element) {
      Intrinsics.checkNotNullParameter(element, "element");
      return (Element)this.safeCast.invoke(element);
   }
}
