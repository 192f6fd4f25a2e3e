package com.vc.data.proxy

//--------------------------------------------------
// State
//--------------------------------------------------

public sealed interface ChangeState
