package com.vc.gui.logic.preference

import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks the system file picker where to save the collected logs archive, under the given file
 * name; the result is the chosen document's Uri, or null when cancelled.
 */
class SaveLogsContract : ActivityResultContracts.CreateDocument("application/zip")
