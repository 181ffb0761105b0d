/*
 * Defines an error type that passes the fixed code 10034 to ErrorBase.
 */
package com.chartboost.heliumsdk.impl

class ErrorInfo : ErrorBase(10034)
