package unnamed;

public interface Provider2<T> {
    T get();
}
