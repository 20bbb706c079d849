/*
 * Shows the invoice history by reading rows of factura_enc into HistorialItem objects for a
 * RecyclerView and totalling the invoices not marked as voided. The public date field is the
 * filter: onCreate sets it to today's date, and the "all" button sets it to "%". Each change must
 * be made before loadInvoices runs, because that method reads the field when it is called.
 * Clicking a row opens a dialog whose void and reprint buttons get the invoice id, this activity
 * and the shown dialog. openPdf opens a given PDF path in an external viewer through a
 * FileProvider URI.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest

import app.AnularClickListener
import app.listeners.DatabaseHelper
import app.listeners.DatePickerClickListener
import app.listeners.HistorialItem
import app.ReimprimirClickListener
import databinding.ActivityFacturasHistorialBinding
import databinding.CardBorrarFacturaBinding

import java.io.File
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Facturas_Historial : AppCompatActivity(), HistorialAdapter.HistorialClickListener {
    lateinit var binding: ActivityFacturasHistorialBinding
    /**
     * This is a LIKE pattern for the fecha column. Slashes are removed before the query, and "%"
     * matches every row whose fecha is not NULL.
     */
    @JvmField var date = ""
    /**
     * Ads in the invoice dialog load only when this is exactly "No", which is also the default
     * when the preference is missing.
     */
    private var premiumStatus: String = "No"
    /**
     * This is passed to DatabaseHelper. It is 3 when the "versionDb" preference has not been
     * stored.
     */
    @JvmField var dbVersion = 0

    companion object {
        /**
         * Passed unchanged as the last argument to both dialog button listeners.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFacturasHistorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The date parts go to DatePickerClickListener. Calendar.MONTH is zero-based.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        supportActionBar!!.title = "Historial-Costo Recetas"

        //SharedPreferences para recoger la versión de la base de datos y el estatus Premium
        val preferences =
            getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        dbVersion = preferences.getInt("versionDb", 3)
        premiumStatus = preferences.getString("premium", "No").toString()

        val adRequest = AdRequest.Builder().build()
        binding.adView9.loadAd(adRequest)
        binding.adView9.visibility = View.GONE

        // The pattern has no leading zero on the month. After the slashes are stripped, the result
        // has no wildcards, so today's filter matches only rows whose fecha is exactly that digit
        // string.
        @SuppressLint("SimpleDateFormat") val simpleDateFormatDeste =
            SimpleDateFormat("dd/M/yyyy")
        val deste1 = simpleDateFormatDeste.format(Date())
        binding.txtDeste.text = deste1
        date = deste1

        loadInvoices() //Metodo para cargar facturas al historial

        binding.btnDesde.setOnClickListener(DatePickerClickListener(this, year, month, day))
        binding.btnTodos.setOnClickListener {
            date = "%"

            loadInvoices() //Cargar todas las facturas guardadas
        }

    }

    //Metodo para cargar la información de las facturas en el recycler view usando la base de datos
    fun loadInvoices() {
        var db: SQLiteDatabase? = null
        try {
            // The format always gives two decimals and US grouping, so 1234.5 becomes "1,234.50".
            val nf = NumberFormat.getNumberInstance(Locale.US)
            nf.maximumFractionDigits = 2
            nf.minimumFractionDigits = 2

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_Historial)
            recyclerView.layoutManager = LinearLayoutManager(this)

            val dateReplace = date.replace("/", "")

            val historialItems: ArrayList<HistorialItem> = ArrayList()

            // Each call opens its own connection and closes it after reading.
            db = DatabaseHelper(this, dbVersion).writableDatabase
            val cursor =
                db.rawQuery(
                    "select id_factura,nombre_cliente,total,fecha,anulada from factura_enc where fecha like ?",
                    arrayOf(dateReplace)
                )

            // The counters are reset first so that a query with no results does not leave figures
            // from the previous filter.
            binding.txtTotalVentas.text = "0.00"
            binding.txtNumeroVentas.text = "0"
            // When no row matches, only a toast is shown and the total and count views keep their
            // zeros set above.
            if (cursor.moveToFirst()) {
                var total = 0.0
                var numero = 0

                do {
                    // A NULL or empty anulada counts as not voided. The comparison with "no" is
                    // case-sensitive, so "No" or any other text marks the invoice as voided.
                    val anulada: String? = if (cursor.getString(4).isNullOrEmpty()) "no" else cursor.getString(4)

                    if (anulada!!.equals("no")) {
                        val idFactura = "" + cursor.getString(0)
                        val nombreCliente = "" + cursor.getString(1)
                        val fecha = "" + cursor.getString(3)
                        val totalFactura = cursor.getString(2)
                        historialItems.add(
                            HistorialItem(
                                idFactura,
                                nombreCliente,
                                fecha,
                                totalFactura
                            )
                        )
                    } else {
                        val idFactura = "" + cursor.getString(0)
                        // Voided invoices are still listed, with " ANULADA " added to the client
                        // name, but they are left out of the totals below.
                        val nombreCliente = "" + cursor.getString(1) + " ANULADA "
                        val fecha = "" + cursor.getString(3)
                        val totalFactura = cursor.getString(2)
                        historialItems.add(
                            HistorialItem(
                                idFactura,
                                nombreCliente,
                                fecha,
                                totalFactura
                            )
                        )
                    }

                    // Solo las facturas no anuladas suman al total
                    if (anulada.equals("no")) {
                        try {
                            // Stored totals can contain grouping commas. A value that fails to
                            // parse is skipped in both the sum and the count. For example,
                            // "1,250.00", "abc" and "10" give a total of 1,260.00 and a count of
                            // 2.
                            val replace = cursor.getString(2).replace(",", "")
                            val dec = replace.toDouble()
                            total += dec
                            numero++
                        } catch (e: NumberFormatException) {
                        }
                    }
                } while (cursor.moveToNext())
                binding.txtTotalVentas.text = nf.format(total).toString()

                binding.txtNumeroVentas.text = numero.toString()
            } else {
                Toast.makeText(this, "No tienes facturas", Toast.LENGTH_SHORT).show()
            }
            cursor.close()
            db.close()

            // A new adapter is set even when the list is empty, which clears the rows of the
            // earlier filter.
            val adapter = HistorialAdapter(historialItems, this)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        } catch (error: Error) {
        } catch (e: NumberFormatException) {
        }
    }

    // Abre el PDF indicado con una app externa
    fun openPdf(context: Context, path: String) {
        Toast.makeText(context, "Imprimiendo venta", Toast.LENGTH_SHORT).show()
        Environment.getExternalStorageDirectory().toString()
        File.separator
        val pdfFile = File(path)
        // The authority must match a FileProvider declared for this package. getUriForFile throws
        // IllegalArgumentException if the path is outside the provider's configured roots.
        val uri: Uri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider",
            pdfFile
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // Without this flag, the external viewer could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Debe instalar una app que lea pdf", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onHistorialClick(item: HistorialItem) {
        val factura = item.invoiceId
        val view = CardBorrarFacturaBinding.inflate(LayoutInflater.from(this))
        val builder = AlertDialog.Builder(this)
            .setTitle("Opciones Factura numero: $factura")
        builder.setView(view.root)
        // Non-premium users get an ad loaded into the dialog's ad view before the dialog is shown.
        if (premiumStatus.equals("No")) {
            val adRequest = AdRequest.Builder().build()
            view.adView14.loadAd(adRequest)
        }
        // show() both shows the dialog and returns it. That same instance is what both button
        // listeners receive.
        val dialog = builder.show()
        view.btnAnularFactura.setOnClickListener(
            AnularClickListener(
                factura!!,
                this,
                dialog,
                DEFAULT_VALUE
            )
        )
        view.btnReimprimir.setOnClickListener(
            ReimprimirClickListener(
                factura,
                this,
                dialog,
                DEFAULT_VALUE
            )
        )
    }

}
