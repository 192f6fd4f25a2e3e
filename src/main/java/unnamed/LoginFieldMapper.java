/*
 * Function adapter that casts its argument to String and returns LoginViewModel.mapLoginInput of
 * it.
 */
package unnamed;

import com.prilavel.login.presentation.main.viewmodel.LoginViewModel;

public final class LoginFieldMapper implements ur3 {

    @Override
    public final Object invoke(Object obj) {
        return LoginViewModel.mapLoginInput((String) obj);
    }
}
