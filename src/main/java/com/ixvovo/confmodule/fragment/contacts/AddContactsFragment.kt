package com.ixvovo.confmodule.fragment.contacts

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Keys for storing parameters in this fragment's arguments Bundle.
 */
private const val ARG_PARAM2 = "param2"
