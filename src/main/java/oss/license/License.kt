package oss.license

/**
 * One licence file of the oss_licenses assets: its file name, which the list and the header show
 * as the library's name, and its text.
 */
data class License(val fileName: String, val text: String)
