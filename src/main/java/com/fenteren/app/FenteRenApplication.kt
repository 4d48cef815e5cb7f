/*
 * An Application subclass that adds no behaviour of its own.
 */
package com.fenteren.app

import android.app.Application

class FenteRenApplication : Application()
