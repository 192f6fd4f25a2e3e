/*
 * Abstract property reflector that serves as its own reflected object: computeReflected hands this
 * to ReflectionFactory.e and returns it, and getDelegate forwards to the ReflectiveAccessor that
 * getReflected returns. The constructor passes its five values unchanged to ReflectiveProperty.
 */
package unnamed;

public abstract class ReflectivePropertyBase extends ReflectiveProperty implements ReflectiveAccessor {
   @Override
   protected final KCallable computeReflected() {
      ReflectionFactory.e(this);
      return this;
   }

   @Override
   public final Object getDelegate(Object receiver) {
      return ((ReflectiveAccessor)this.getReflected()).getDelegate(receiver);
   }

   @Override
   public final PropertyHandle.PropertyGetter getGetter() {
      ((ReflectiveAccessor)this.getReflected()).getGetter();
      return null;
   }

   @Override
   public final Object invoke(Object receiver) {
      ((ConcreteReflectiveProperty)this).getGetter();
      throw null;
   }

   public ReflectivePropertyBase(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
