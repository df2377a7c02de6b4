// Stand-in for the in-app billing library (com.coloring.inapplibrary): the billing the app keeps.
package com.coloring.inapplibrary

interface BillingManager : IaPurchaser
