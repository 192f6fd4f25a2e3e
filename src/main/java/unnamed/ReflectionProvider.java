/*
 * Provider that returns ObjectCreator.create for the stored class and factory, calling it anew on
 * each get.
 */
package unnamed;

public final class ReflectionProvider implements Provider {
   public final Class type;
   public final DataSourceHandle.FactoryType factory;

   public ReflectionProvider(Class cls, ArgumentFactory.ArgumentType factoryType) {
      super();
      this.type = cls;
      this.factory = factoryType;
   }

   @Override
   public Object get() {
      return ObjectCreator.create(this.type, this.factory);
   }
}
