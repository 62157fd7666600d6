/*
 * Base for a coroutine context element that carries a fixed, non-null key passed to the
 * constructor. getKey returns that key, and fold, get, minusKey and plus defer to the Element
 * interface's default implementations, which treat the element as a one-entry context identified
 * by that key.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements Element {
   private final Key<?> key;

   public AbstractContextElement(Key<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      this.key = key;
   }
   
   @Override
   public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
      return Element.DefaultImpls.fold(this, initial, operation);
   }

   @Override
   public <E extends Element> E get(Key<E> key) {
      return Element.DefaultImpls.get(this, key);
   }

   @Override
   public Key<?> getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(Key<?> key) {
      return Element.DefaultImpls.minusKey(this, key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return Element.DefaultImpls.plus(this, context);
   }
}
